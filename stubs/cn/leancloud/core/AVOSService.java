// Stand-in for LeanCloud's service names (the SDK and its server can't be had here).
package cn.leancloud.core;

public enum AVOSService { API, RTM, ENGINE, PUSH, STATS }
