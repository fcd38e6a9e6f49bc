// Stand-in for Tencent IM SDK 3.x's com.tencent.imsdk.TIMFriendshipManager (the served 5.x SDK lacks members the code calls and loads
// native libraries): profiles: the logged-in user changes its own, anyone's can be read.
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

public class TIMFriendshipManager {
    private static final TIMFriendshipManager INSTANCE = new TIMFriendshipManager();

    public static TIMFriendshipManager getInstance() {
        return INSTANCE;
    }

    /** The fields to change; those not set stay as they are. */
    public static class ModifyUserProfileParam {
        String nickname;
        String faceUrl;

        public ModifyUserProfileParam setNickname(String nickname) {
            this.nickname = nickname;
            return this;
        }

        public ModifyUserProfileParam setFaceUrl(String faceUrl) {
            this.faceUrl = faceUrl;
            return this;
        }
    }

    public void modifyProfile(ModifyUserProfileParam param, TIMCallBack cb) {
        String me = TIMManager.getInstance().getLoginUser();
        if (me == null) {
            ImService.fail(cb, ImService.ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        TIMUserProfile p = ImService.profile(me);
        if (param.nickname != null) p.nickName = param.nickname;
        if (param.faceUrl != null) p.faceUrl = param.faceUrl;
        ImService.ok(cb);
    }

    /** One profile for each identifier, in the given order (blank nickname and avatar until the user sets them). */
    public void getUsersProfile(List<String> identifiers, final TIMValueCallBack<List<TIMUserProfile>> cb) {
        if (TIMManager.getInstance().getLoginUser() == null) {
            ImService.onMain(() -> cb.onError(ImService.ERR_NOT_LOGGED_IN, "not logged in"));
            return;
        }
        final List<TIMUserProfile> result = new ArrayList<>();
        for (String id : identifiers) result.add(ImService.profile(id));
        ImService.onMain(() -> cb.onSuccess(result));
    }
}
