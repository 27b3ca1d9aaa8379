/*
 * Provides the queue synchronizer's atomic operations through five field updaters supplied by the
 * caller. It does compare-and-set on a synchronizer's owner, state and head, and ordered writes on
 * a wait node's next and thread fields. Each updater must target the field on the class its name
 * implies, since raw updaters check their target only at run time.
 */
package app.sync;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

import common.AccessorBase;

public final class ReferenceUpdaterAccessor extends AccessorBase{

    public final AtomicReferenceFieldUpdater threadUpdater;
    public final AtomicReferenceFieldUpdater nextUpdater;
    public final AtomicReferenceFieldUpdater headUpdater;
    public final AtomicReferenceFieldUpdater ownerUpdater;
    public final AtomicReferenceFieldUpdater stateUpdater;

    public ReferenceUpdaterAccessor(
            AtomicReferenceFieldUpdater threadUpdater,
            AtomicReferenceFieldUpdater nextUpdater,
            AtomicReferenceFieldUpdater headUpdater,
            AtomicReferenceFieldUpdater ownerUpdater,
            AtomicReferenceFieldUpdater stateUpdater){
        super(0);
        this.threadUpdater = threadUpdater;
        this.nextUpdater = nextUpdater;
        this.headUpdater = headUpdater;
        this.ownerUpdater = ownerUpdater;
        this.stateUpdater = stateUpdater;
    }

    @Override
    public boolean casOwner(QueueSynchronizer instance, QueueOwner expect, QueueOwner update){
        // Retries only while the field still holds expect, compared by reference; once the field
        // holds anything else, the call returns false without writing.
        while(true){
            if(ownerUpdater.compareAndSet(instance, expect, update))
                return true;
            if(ownerUpdater.get(instance) != expect)
                return false;
        }
    }

    @Override
    public boolean casState(QueueSynchronizer instance, Object expect, Object update){
        while(true){
            if(stateUpdater.compareAndSet(instance, expect, update))
                return true;
            if(stateUpdater.get(instance) != expect)
                return false;
        }
    }

    @Override
    public boolean casHead(QueueSynchronizer instance, WaitNode expect, WaitNode update){
        while(true){
            if(headUpdater.compareAndSet(instance, expect, update))
                return true;
            if(headUpdater.get(instance) != expect)
                return false;
        }
    }

    @Override
    public void setNext(WaitNode instance, WaitNode value){
        // lazySet keeps this write ordered after earlier writes but may delay when other threads
        // see it.
        nextUpdater.lazySet(instance, value);
    }

    @Override
    public void setThread(WaitNode instance, Thread value){
        threadUpdater.lazySet(instance, value);
    }
}
