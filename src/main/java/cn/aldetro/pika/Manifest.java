/*
 * Holds the app's custom permission names as string constants, each built on the cn.aldetro.pika
 * prefix so the names stay specific to this application.
 */
package cn.aldetro.pika;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="cn.aldetro.pika.permission.C2D_MESSAGE";
    public static final String MESSAGE="cn.aldetro.pika.push.permission.MESSAGE";
    public static final String MIPUSH_RECEIVE="cn.aldetro.pika.permission.MIPUSH_RECEIVE";
    public static final String PROCESS_PUSH_MSG="cn.aldetro.pika.permission.PROCESS_PUSH_MSG";
  }

}
