/*
 * Inherits all WeChat entry handling from FluwxWXEntryActivity, adding nothing.
 */
package cn.aldetro.pika.wxapi;

import com.jarvan.fluwx.wxapi.FluwxWXEntryActivity;

public class WXEntryActivity extends FluwxWXEntryActivity {
}
