package cn.aldetro.pika.alipay_flutter;

public final class R {
  private R() {}
}
