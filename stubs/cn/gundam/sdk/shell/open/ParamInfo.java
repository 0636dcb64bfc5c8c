// Stand-in for the UC game SDK, which no registry serves: only what AppActivity calls.
package cn.gundam.sdk.shell.open;

public class ParamInfo {
	private int cpId;
	private int gameId;
	private int serverId;
	private boolean enablePayHistory;
	private boolean enableUserChange;
	private UCOrientation orientation;

	public void setCpId(int cpId) {
		this.cpId = cpId;
	}

	public void setGameId(int gameId) {
		this.gameId = gameId;
	}

	public void setServerId(int serverId) {
		this.serverId = serverId;
	}

	public void setEnablePayHistory(boolean enablePayHistory) {
		this.enablePayHistory = enablePayHistory;
	}

	public void setEnableUserChange(boolean enableUserChange) {
		this.enableUserChange = enableUserChange;
	}

	public void setOrientation(UCOrientation orientation) {
		this.orientation = orientation;
	}

	@Override
	public String toString() {
		return "ParamInfo{cpId=" + cpId + ", gameId=" + gameId + ", serverId=" + serverId
				+ ", enablePayHistory=" + enablePayHistory + ", enableUserChange=" + enableUserChange
				+ ", orientation=" + orientation + "}";
	}
}
