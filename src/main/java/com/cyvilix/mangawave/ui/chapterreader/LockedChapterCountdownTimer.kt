/*
 * Drives a locked-chapter countdown: each one-second tick updates the holder's text and progress
 * bar against the total lock duration, and the countdown is hidden at the end.
 */
package com.cyvilix.mangawave.ui.chapterreader

import android.os.CountDownTimer

/**
 * Countdown timer for locked chapters with real-time progress bar updates
 */
class LockedChapterCountdownTimer(
    millisInFuture: Long,
    private val holder: ImageAdapter.LockedChapterViewHolder,
    private val totalLockDurationMillis: Long
) : CountDownTimer(millisInFuture, 1000) {

    override fun onTick(millisUntilFinished: Long) {
        holder.updateCountdownDisplay(millisUntilFinished)
        holder.updateProgressBar(millisUntilFinished, totalLockDurationMillis)
    }

    override fun onFinish() {
        holder.hideCountdown()
    }
}
