package framework.animation.normal;

/**
 * No-argument hook; implementers receive notifications through callback().
 */
public interface PlayerCallback {
/*回调方法*/
    public void callback();
}
