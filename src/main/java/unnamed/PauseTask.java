package unnamed;

import com.dalvilia.mcm.TMCM;

/**
 * Pauses the core of the given TMCM.
 */
public final class PauseTask implements Runnable {
    public TMCM tmcm;

    public PauseTask(TMCM tmcm) {
        this.tmcm = tmcm;
    }

    @Override
    public final void run() {
        TMCM.getCore(tmcm).pause();
    }
}
