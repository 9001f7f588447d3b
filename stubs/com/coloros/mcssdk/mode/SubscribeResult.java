// Stand-in for OPPO push's subscription result.
package com.coloros.mcssdk.mode;

public class SubscribeResult {
}
