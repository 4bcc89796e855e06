/*
 * Read-only value object for the current user's name, mobile number and avatar URL, exposed only
 * through getters.
 */
package com.zenlenia.ai.login;

import java.util.Objects;

/**
 * The logged-in user as /app/user/current answers it.
 */
public class AccountVo {
    private String name;
    private String mobileNo;
    private String faceUrl;

    public String getName() {
        return name;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    /**
     * Compares all three fields with Objects.equals, so null fields match each other and two
     * accounts whose fields are all null are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof AccountVo)) return false;
        AccountVo other = (AccountVo) o;
        return Objects.equals(name, other.name) && Objects.equals(mobileNo, other.mobileNo)
                && Objects.equals(faceUrl, other.faceUrl);
    }

    /**
     * Hashes the same three fields that equals compares, so equal accounts get equal hashes.
     */
    @Override
    public int hashCode() {
        return Objects.hash(name, mobileNo, faceUrl);
    }
}
