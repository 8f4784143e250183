/*
 * Carries a download's progress number and a state code, which is one of the PROCESS, FINISHED or
 * FAILED constants.
 */
package com.obdator.lexiu.entity.event;

public class DownloadProcessEvent {

    public static final int PROCESS = 0;
    public static final int FINISHED = 1;
    public static final int FAILED = 2;

    public int process;
    /**
     * The PROCESS default is always replaced by the constructor argument.
     */
    public int state = PROCESS;

    public DownloadProcessEvent(int process, int state) {
        this.process = process;
        this.state = state;
    }

    public int getProcess() {
        return process;
    }

    public int getState() {
        return state;
    }
}
