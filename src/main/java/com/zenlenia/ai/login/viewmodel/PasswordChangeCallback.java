/*
 * Forwards a resetPassword result. String success data goes to onPasswordChanged, which toasts and
 * hides loading; errors go to ResultDispatcher with this callback as the source.
 */
package com.zenlenia.ai.login.viewmodel;

import com.zenlenia.ai.base.ResultCallback;
import com.zenlenia.ai.base.ResultDispatcher;

public final class PasswordChangeCallback implements ResultCallback {
   public final LoginViewModel viewModel;

   public PasswordChangeCallback(LoginViewModel viewModel) {
      this.viewModel = viewModel;
   }

   @Override
   public void onError(String message) {
      ResultDispatcher.dispatchError(this, message);
   }

   @Override
   public final void onSuccess(Object data) {
      this.viewModel.onPasswordChanged((String)data);
   }
}
