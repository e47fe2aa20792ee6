package com.cyvilix.mangawave.functions;

import android.content.Context;
import android.content.Intent;
import android.os.Process;

import androidx.annotation.NonNull;

import com.cyvilix.mangawave.CrashActivity;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Opens CrashActivity in a new task with the stack trace as the "error" extra, then ends the
 * process, since the crashed one cannot go on.
 */
public class MyExceptionHandler implements Thread.UncaughtExceptionHandler {
    private final Context context;

    public MyExceptionHandler(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public void uncaughtException(@NonNull Thread thread, @NonNull Throwable throwable) {
        StringWriter stackTrace = new StringWriter();
        throwable.printStackTrace(new PrintWriter(stackTrace));

        Intent intent = new Intent(context, CrashActivity.class);
        intent.putExtra("error", stackTrace.toString());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);

        Process.killProcess(Process.myPid());
        System.exit(10);
    }
}
