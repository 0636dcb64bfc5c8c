// Stand-in for the UC game SDK, which no registry serves: only what AppActivity calls.
package cn.gundam.sdk.shell.even;

/** Its @Subscribe methods receive the SDK's events. */
public abstract class SDKEventReceiver {
}
