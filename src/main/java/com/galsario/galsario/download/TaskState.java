/*
 * Lifecycle states that DownloadManager and DownloadSubscriber assign to a task.
 */
package com.galsario.galsario.download;

/**
 * 任务的状态
 */

public enum TaskState {

    START,

    DOWN,

    PAUSE,

    STOP,

    ERROR,

    FINISH,
}
