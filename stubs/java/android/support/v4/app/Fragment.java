package android.support.v4.app;

/** Stand-in for the support library's Fragment, which AndPermission.with has an overload for; nothing calls it. */
public class Fragment {}
