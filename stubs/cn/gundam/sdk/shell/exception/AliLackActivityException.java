// Stand-in for the UC game SDK, which no registry serves: only what AppActivity calls.
package cn.gundam.sdk.shell.exception;

public class AliLackActivityException extends Exception {
}
