/*
 * Runnable that hands an event and its origin to the event processor of a BaseService when it
 * runs, calling prepare on that processor before handleEvent.
 */
package unnamed;

import com.google.android.gms.measurement.internal.zzai;

public final class EventDispatchTask implements Runnable {
    public final BaseService bs;
    public final zzai s;
    public final String origin;

    public EventDispatchTask(BaseService bs, zzai s, String origin) {
        this.bs = bs;
        this.s = s;
        this.origin = origin;
    }

    @Override
    public final void run() {
        BaseService.getEventProcessor(this.bs).prepare();
        BaseService.getEventProcessor(this.bs).handleEvent(this.s, this.origin);
    }
}
