// Stand-in for LeanCloud's logger levels.
package cn.leancloud;

public class AVLogger {
    public enum Level { DEBUG, OFF }
}
