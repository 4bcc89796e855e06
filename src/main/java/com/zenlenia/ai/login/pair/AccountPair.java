/*
 * Declares a public constructor that takes two AccountVo values.
 */
package com.zenlenia.ai.login.pair;

import com.zenlenia.ai.login.AccountVo;

public class AccountPair {
    public AccountPair(AccountVo accountVo, AccountVo newAccount) {

    }
}
