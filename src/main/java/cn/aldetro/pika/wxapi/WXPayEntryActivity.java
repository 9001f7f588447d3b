/*
 * Extends FluwxWXEntryActivity, the same base as WXEntryActivity, with no code of its own.
 */
package cn.aldetro.pika.wxapi;

import com.jarvan.fluwx.wxapi.FluwxWXEntryActivity;

public class WXPayEntryActivity extends FluwxWXEntryActivity {
}
