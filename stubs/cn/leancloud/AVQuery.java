// Stand-in for LeanCloud's query cache policies.
package cn.leancloud;

public class AVQuery {
    public enum CachePolicy { NETWORK_ELSE_CACHE }
}
