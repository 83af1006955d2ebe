package unnamed;

import com.valvatro.minisoeshop.component.buriedPoint.BuriedPointPresenter;
import com.valvatro.minisoeshop.component.buriedPoint.bean.EventClick;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the page events of all BuriedPoint builders. addEvent only queues; flush sends the
 * queued events in one report and starts a new queue.
 */
public class BuriedPointManager {

    public static BuriedPointManager instance;

    public List<EventClick> events = new ArrayList<>();

    public BuriedPointPresenter presenter = new BuriedPointPresenter();

    public static BuriedPointManager getInstance() {
        if (instance == null) {
            synchronized (BuriedPointManager.class) {
                if (instance == null) {
                    instance = new BuriedPointManager();
                }
            }
        }
        return instance;
    }

    public synchronized void addEvent(EventClick event) {
        events.add(event);
    }

    /**
     * A failed report is only logged; its events are not queued again.
     */
    public synchronized void flush() {
        if (events.isEmpty()) {
            return;
        }
        List<EventClick> report = events;
        events = new ArrayList<>();
        presenter.reportEventClicks(report).subscribe(response -> {
        }, throwable -> LogUtils.log("BuriedPoint", "report failed: " + throwable));
    }
}
