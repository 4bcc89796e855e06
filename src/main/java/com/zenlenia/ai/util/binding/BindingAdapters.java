/*
 * Connects views to BindingCommand objects: clicks come through RxBinding, optionally throttled,
 * and text edits come through a TextWatcher. Both paths run the command after a null check. The
 * command's condition then decides whether its action runs.
 */
package com.zenlenia.ai.util.binding;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.zenlenia.ai.util.binding.command.BindingCommand;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class BindingAdapters {
    /**
     * Throttle window in seconds, paired with TimeUnit.SECONDS below.
     */
    public static final int CLICK_INTERVAL = 1;

    public static void bindClick(View view, BindingCommand command, boolean isThrottleFirst) {
        Observable observable = com.jakewharton.rxbinding2.view.RxView.clicks(view);
        if (!isThrottleFirst) {
            observable.subscribe(new Consumer<Object>() {
                @Override public void accept(Object o) {
                    if (command != null) {
                        command.execute();
                    }
                }
            });
        } else {
            // throttleFirst passes the first click and drops any further clicks within one second
            // of it, so a double tap runs the command once.
            observable.throttleFirst(CLICK_INTERVAL, TimeUnit.SECONDS)
                    .subscribe(new Consumer<Object>() {
                        @Override public void accept(Object o) {
                            if (command != null) {
                                command.execute();
                            }
                        }
                    });
        }
    }

    public static void bindTextChanged(EditText editText, BindingCommand<Object> command) {
        TextWatcher textWatcher = new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
            // Only afterTextChanged acts, once per edit, and the edited text is not passed to the
            // command.
            @Override public void afterTextChanged(Editable s) {
                if (command != null) {
                    command.execute();
                }
            }
        };
        editText.addTextChangedListener(textWatcher);
    }
}
