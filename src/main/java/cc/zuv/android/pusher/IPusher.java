package cc.zuv.android.pusher;

/**
 * Marks the Application that hosts the pusher (MyApp). Nothing calls through it.
 */
public interface IPusher {
}
