/*
 * Stands in for a platform's social module. Every override records its name and arguments into
 * calls with Arrays.deepToString. Each override that takes a callback then answers onSuccess(200,
 * name) with a null result. Tests fetch the instance by platform and module and compare calls with
 * the order in which they issued them, while the answer message ties each callback to its method.
 * Calls without a callback, such as openGroupPage or entryShareInit, only record.
 */
package com.wa.sdk.testing;

import android.app.Activity;
import android.content.Intent;

import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.common.model.WAResult;
import com.wa.sdk.social.WAISocial;
import com.wa.sdk.social.model.WAFBGameRequestResult;
import com.wa.sdk.social.model.WAFBGraphObjectResult;
import com.wa.sdk.social.model.WAFriendsResult;
import com.wa.sdk.social.model.WAGiftingResult;
import com.wa.sdk.social.model.WAGroupResult;
import com.wa.sdk.social.model.WAInviteResult;
import com.wa.sdk.social.model.WALoadAchievementResult;
import com.wa.sdk.social.model.WAPlayer;
import com.wa.sdk.social.model.WARankResult;
import com.wa.sdk.social.model.WARequestSendResult;
import com.wa.sdk.social.model.WAShareContent;
import com.wa.sdk.social.model.WAShareResult;
import com.wa.sdk.social.model.WAUpdateAchievementResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/** Records each call with its arguments; a call with a callback answers onSuccess(200, its name). */
public class RecordingSocial extends WAISocial {
    /**
     * Grows for the life of the instance; nothing here clears it, so a fresh SDK start is what
     * gives a test an empty list.
     */
    public final List<String> calls = new ArrayList<>();

    /**
     * deepToString expands nested arrays, so getGroupByGid's String[] shows as [g1] rather than an
     * array identity; lists print through their own toString.
     */
    private void record(Object... parts) {
        calls.add(Arrays.deepToString(parts));
    }

    /**
     * Records first and then answers, so calls already holds the entry when the callback runs.
     * parts[0] is always the method name and becomes the success message, e.g. success 200 share.
     */
    private <T> void answer(WACallback<T> callback, Object... parts) {
        record(parts);
        callback.onSuccess(200, String.valueOf(parts[0]), null);
    }

    /**
     * The share content is left out of the record; apiOnly and tag are what the tests check.
     */
    @Override public void share(Activity a, WAShareContent s, boolean apiOnly, String tag, WACallback<WAShareResult> c) { answer(c, "share", apiOnly, tag); }
    @Override public void appInvite(Activity a, String link, String image, WACallback<WAResult> c) { answer(c, "appInvite", link, image); }
    @Override public void queryInvitableFriends(Activity a, long limit, WACallback<WAFriendsResult> c) { answer(c, "queryInvitableFriends", limit); }
    @Override public void sendRequest(Activity a, String type, String title, String msg, String id, List<String> r, WACallback<WARequestSendResult> c, String data) { answer(c, "sendRequest", type, title, msg, id, r, data); }
    @Override public void sendRequest(Activity a, String title, String msg, WACallback<WARequestSendResult> c, String data) { answer(c, "sendRequest", title, msg, data); }
    @Override public void gameInvite(Activity a, String title, String msg, List<String> ids, WACallback<WAInviteResult> c) { answer(c, "gameInvite", title, msg, ids); }
    /**
     * Takes no activity; the proxy's overloads with and without one both land here, told apart
     * only by the id.
     */
    @Override public void createInviteRecord(String id, Collection<String> r, WACallback<WAResult> c) { answer(c, "createInviteRecord", id, r); }
    @Override public void inviteInstallReward(Activity a, WACallback<WAResult> c) { answer(c, "inviteInstallReward"); }
    @Override public void inviteEventReward(String event, WACallback<WAResult> c) { answer(c, "inviteEventReward", event); }
    @Override public void queryFriends(Activity a, WACallback<WAFriendsResult> c) { answer(c, "queryFriends"); }
    @Override public void queryFBGraphObjects(Activity a, String type, WACallback<WAFBGraphObjectResult> c) { answer(c, "queryFBGraphObjects", type); }
    @Override public void fbSendGift(Activity a, String title, String msg, String id, List<String> r, WACallback<WAGiftingResult> c) { answer(c, "fbSendGift", title, msg, id, r); }
    @Override public void fbAskForGift(Activity a, String title, String msg, String id, List<String> r, WACallback<WAGiftingResult> c) { answer(c, "fbAskForGift", title, msg, id, r); }
    @Override public void fbQueryReceivedGifts(Activity a, WACallback<WAFBGameRequestResult> c) { answer(c, "fbQueryReceivedGifts"); }
    @Override public void fbQueryAskForGiftRequests(Activity a, WACallback<WAFBGameRequestResult> c) { answer(c, "fbQueryAskForGiftRequests"); }
    @Override public void fbDeleteRequest(Activity a, String id, WACallback<WAResult> c) { answer(c, "fbDeleteRequest", id); }
    @Override public void signInGame(Activity a, WACallback<WAPlayer> c) { answer(c, "signInGame"); }
    @Override public void getPlayerInfo(Activity a, WACallback<WAPlayer> c) { answer(c, "getPlayerInfo"); }
    @Override public void unlockAchievement(Activity a, String id, WACallback<WAUpdateAchievementResult> c) { answer(c, "unlockAchievement", id); }
    @Override public void increaseAchievement(Activity a, String id, int steps, WACallback<WAUpdateAchievementResult> c) { answer(c, "increaseAchievement", id, steps); }
    /**
     * Has no callback, so it only records; the callback overload below records the same text and
     * also answers.
     */
    @Override public void displayAchievement(Activity a) { record("displayAchievement"); }
    @Override public void displayAchievement(Activity a, WACallback<WAResult> c) { answer(c, "displayAchievement"); }
    @Override public void isGameSignedIn(Activity a, WACallback<WAResult> c) { answer(c, "isGameSignedIn"); }
    @Override public void setStepsAchievement(Activity a, String id, int step, WACallback<WAUpdateAchievementResult> c) { answer(c, "setStepsAchievement", id, step); }
    @Override public void revealAchievement(Activity a, String id, WACallback<WAUpdateAchievementResult> c) { answer(c, "revealAchievement", id); }
    @Override public void loadAchievements(Activity a, boolean force, WACallback<WALoadAchievementResult> c) { answer(c, "loadAchievements", force); }
    /**
     * For gids {"g1"} and tag "tag", the entry reads [getGroupByGid, [g1], tag].
     */
    @Override public void getGroupByGid(Activity a, String[] gids, String tag, WACallback<WAGroupResult> c) { answer(c, "getGroupByGid", gids, tag); }
    @Override public void getCurrentAppLinkedGroup(Activity a, String tag, WACallback<WAGroupResult> c) { answer(c, "getCurrentAppLinkedGroup", tag); }
    @Override public void getCurrentUserGroup(Activity a, String tag, WACallback<WAGroupResult> c) { answer(c, "getCurrentUserGroup", tag); }
    @Override public void isCurrentUserGroupMember(Activity a, String uri, String tag, WACallback<Boolean> c) { answer(c, "isCurrentUserGroupMember", uri, tag); }
    @Override public void joinGroup(Activity a, String uri, String tag, WACallback<WAResult> c) { answer(c, "joinGroup", uri, tag); }
    @Override public void openGroupPage(Activity a, String uri, String tag) { record("openGroupPage", uri, tag); }
    @Override public void queryInitInfoIntent(Activity a, WACallback<String> c) { answer(c, "queryInitInfoIntent"); }
    @Override public void queryUserDetail(Activity a, String sn, WACallback<String> c) { answer(c, "queryUserDetail", sn); }
    @Override public void inviteFriendUI(Activity a, String msg, WACallback<WARequestSendResult> c) { answer(c, "inviteFriendUI", msg); }
    @Override public void uploadScore(Activity a, int score, String info, WACallback<Integer> c) { answer(c, "uploadScore", score, info); }
    @Override public void queryRankFriend(Activity a, int count, boolean way, WACallback<WARankResult> c) { answer(c, "queryRankFriend", count, way); }
    @Override public void queryGlobalRankList(Activity a, int count, boolean way, WACallback<WARankResult> c) { answer(c, "queryGlobalRankList", count, way); }
    @Override public void queryGlobalRankListUI(Activity a, int count, WACallback<Integer> c) { answer(c, "queryGlobalRankListUI", count); }
    /**
     * Records without reading the intent, so any intent is accepted, including an empty one.
     */
    @Override public void entryShareInit(Activity a, Intent i) { record("entryShareInit"); }
}
