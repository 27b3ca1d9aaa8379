/*
 * Gives the same compare-and-set results as the updater-based accessor, but reads and writes the
 * fields directly while holding the synchronizer's monitor, comparing by reference. These stay
 * atomic only if every other writer of owner, state and head holds the same monitor. setNext and
 * setThread are plain writes to volatile node fields, with no lock.
 */
package app.sync;

import common.AccessorBase;

/**
 * Implementation that guards each update with a lock on the target object.
 */
public final class SynchronizedAccessor extends AccessorBase{

    public SynchronizedAccessor(){
        super(0);
    }

    @Override
    public boolean casOwner(QueueSynchronizer instance, QueueOwner expect, QueueOwner update){
        synchronized(instance){
            if(instance.owner != expect)
                return false;
            instance.owner = update;
            return true;
        }
    }

    @Override
    public boolean casState(QueueSynchronizer instance, Object expect, Object update){
        synchronized(instance){
            if(instance.state != expect)
                return false;
            instance.state = update;
            return true;
        }
    }

    @Override
    public boolean casHead(QueueSynchronizer instance, WaitNode expect, WaitNode update){
        synchronized(instance){
            if(instance.head != expect)
                return false;
            instance.head = update;
            return true;
        }
    }

    @Override
    public void setNext(WaitNode instance, WaitNode value){
        instance.next = value;
    }

    @Override
    public void setThread(WaitNode instance, Thread value){
        instance.thread = value;
    }
}
