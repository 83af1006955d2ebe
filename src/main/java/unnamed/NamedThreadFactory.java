/*
 * Makes threads from the default executor thread factory, each wrapping its task in a
 * WrappedRunnable and carrying the one given name.
 */
package unnamed;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 具有指定名称的线程工厂。
 */
public class NamedThreadFactory implements ThreadFactory {
    public final ThreadFactory defaultFactory;
    public final String        threadName;

    /**
     * 构造新的线程工厂。
     *
     * @param name 线程名称
     */
    public NamedThreadFactory(String name) {
        this(name, 0);
    }

    /**
     * 构造新的线程工厂。
     *
     * @param name 线程名称
     * @param mode 附加参数，不影响所创建的线程
     */
    public NamedThreadFactory(String name, int mode) {
        this.defaultFactory = Executors.defaultThreadFactory();
        Checks.checkNotNull(name, "Name must not be null");
        this.threadName = name;
    }

    @Override
    public Thread newThread(Runnable r) {
        Thread thread = defaultFactory.newThread(new WrappedRunnable(r, 0));
        // Every thread from one factory gets the same name, so its threads cannot be told apart by
        // name.
        thread.setName(threadName);

        return thread;
    }
}
