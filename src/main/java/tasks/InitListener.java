package tasks;

import adinit.InitCompleteListener;

/**
 * The ads initialisation listener: the game needs nothing when initialisation completes.
 */
public final class InitListener implements InitCompleteListener {

    /**
     * Completion triggers nothing here, whatever the status reports.
     */
    @Override
    public final void onInitializationComplete(Object status) {
    }
}
