/*
 * Contract a platform layer implements to give the game Facebook sign-in, user and friend data,
 * invites, posting and sharing, with some results passed back through a CatCallback.
 */
package com.brivavan.soldierofglory;

import com.brivavan.engine.util.CatCallback;

import java.util.ArrayList;

public interface FacebookAction {

    public abstract void signInWithFacebook(CatCallback cb);

    public abstract boolean isLogined();

    public abstract FacebookUser getUser();

    public abstract ArrayList<FacebookUser> getFriends();

    public abstract void inviteFriends();

    public abstract void postMedal(int badge, int score, CatCallback cb, boolean low);

    public abstract void postShare();

    public abstract void logout();

    public abstract void postLoginReward(int num, CatCallback cb);

}
