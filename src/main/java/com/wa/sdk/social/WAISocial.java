/*
 * Declares, with no code of its own, what a SOC component offers: sharing, invites and requests,
 * friend queries, gifts and game requests, game sign-in and achievements, groups, scores and
 * rankings. Nearly every method takes the calling Activity and reports through a WACallback typed
 * to its result. Every method here returns void, so answers arrive later by callback rather than
 * as return values.
 */
package com.wa.sdk.social;

import android.app.Activity;
import android.content.Intent;

import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.common.model.WAResult;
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

import java.util.Collection;
import java.util.List;

/**
 * Contract for a platform's "SOC" component. WASocialProxy casts the factory's result to this
 * type, so implementations must extend it.
 */
public abstract class WAISocial {

    /**
     * The callback type puts a WAShareResult in both onSuccess and onError, next to the code and
     * message.
     */
    public abstract void share(Activity activity, WAShareContent shareContent, boolean apiOnly, String tag, WACallback<WAShareResult> callback);

    public abstract void appInvite(Activity activity, String linkUrl, String imageUrl, WACallback<WAResult> callback);

    /**
     * limit is a long, unlike the int counts of the ranking methods.
     */
    public abstract void queryInvitableFriends(Activity activity, long limit, WACallback<WAFriendsResult> callback);

    /**
     * Fullest form of sendRequest: the overload below drops requestType, objectID and recipients,
     * and both pass data last, after the callback.
     */
    public abstract void sendRequest(Activity activity, String requestType, String title, String message, String objectID,
                                     List<String> recipients, WACallback<WARequestSendResult> callback, String data);

    public abstract void sendRequest(Activity activity, String title, String message, WACallback<WARequestSendResult> callback, String data);

    public abstract void gameInvite(Activity activity, String title, String message, List<String> platformIds, WACallback<WAInviteResult> callback);

    /**
     * With inviteEventReward, one of only two methods here that take no Activity.
     */
    public abstract void createInviteRecord(String requestId, Collection<String> receiptIds, WACallback<WAResult> callback);

    public abstract void inviteInstallReward(Activity activity, WACallback<WAResult> callback);

    public abstract void inviteEventReward(String eventName, WACallback<WAResult> callback);

    public abstract void queryFriends(Activity activity, WACallback<WAFriendsResult> callback);

    public abstract void queryFBGraphObjects(Activity activity, String objectType, WACallback<WAFBGraphObjectResult> callback);

    public abstract void fbSendGift(Activity activity, String title, String message, String objectID, List<String> recipients, WACallback<WAGiftingResult> callback);

    public abstract void fbAskForGift(Activity activity, String title, String message, String objectID, List<String> recipients, WACallback<WAGiftingResult> callback);

    public abstract void fbQueryReceivedGifts(Activity activity, WACallback<WAFBGameRequestResult> callback);

    public abstract void fbQueryAskForGiftRequests(Activity activity, WACallback<WAFBGameRequestResult> callback);

    public abstract void fbDeleteRequest(Activity activity, String requestId, WACallback<WAResult> callback);

    public abstract void signInGame(Activity activity, WACallback<WAPlayer> callback);

    public abstract void getPlayerInfo(Activity activity, WACallback<WAPlayer> callback);

    public abstract void unlockAchievement(Activity activity, String srcId, WACallback<WAUpdateAchievementResult> callback);

    /**
     * Like the other achievement updates, this answers with a WAUpdateAchievementResult; it and
     * setStepsAchievement add an int step count.
     */
    public abstract void increaseAchievement(Activity activity, String srcId, int steps, WACallback<WAUpdateAchievementResult> callback);

    /**
     * The only form of displayAchievement with no callback, so the caller hears nothing back; the
     * overload below adds one typed WAResult.
     */
    public abstract void displayAchievement(Activity activity);

    public abstract void displayAchievement(Activity activity, WACallback<WAResult> callback);

    public abstract void isGameSignedIn(Activity activity, WACallback<WAResult> callback);

    public abstract void setStepsAchievement(Activity activity, String srcId, int step, WACallback<WAUpdateAchievementResult> callback);

    public abstract void revealAchievement(Activity activity, String srcId, WACallback<WAUpdateAchievementResult> callback);

    public abstract void loadAchievements(Activity activity, boolean forceReload, WACallback<WALoadAchievementResult> callback);

    /**
     * Each group method takes a tag string passed as given; gids here comes as a String array.
     */
    public abstract void getGroupByGid(Activity activity, String[] gids, String tag, WACallback<WAGroupResult> callback);

    public abstract void getCurrentAppLinkedGroup(Activity activity, String tag, WACallback<WAGroupResult> callback);

    public abstract void getCurrentUserGroup(Activity activity, String tag, WACallback<WAGroupResult> callback);

    /**
     * Answers with a Boolean as the callback result rather than a result class.
     */
    public abstract void isCurrentUserGroupMember(Activity activity, String groupUri, String tag, WACallback<Boolean> callback);

    public abstract void joinGroup(Activity activity, String groupUri, String tag, WACallback<WAResult> callback);

    /**
     * Takes no callback, like the short form of displayAchievement and entryShareInit.
     */
    public abstract void openGroupPage(Activity activity, String groupUri, String tag);

    public abstract void queryInitInfoIntent(Activity activity, WACallback<String> callback);

    public abstract void queryUserDetail(Activity activity, String sn, WACallback<String> callback);

    public abstract void inviteFriendUI(Activity activity, String inviteMsg, WACallback<WARequestSendResult> callback);

    /**
     * uploadScore and queryGlobalRankListUI answer with an Integer; the two rank queries between
     * them answer with a WARankResult.
     */
    public abstract void uploadScore(Activity activity, int score, String uinfo, WACallback<Integer> callback);

    public abstract void queryRankFriend(Activity activity, int count, boolean brankway, WACallback<WARankResult> callback);

    public abstract void queryGlobalRankList(Activity activity, int count, boolean brankway, WACallback<WARankResult> callback);

    public abstract void queryGlobalRankListUI(Activity activity, int count, WACallback<Integer> callback);

    /**
     * Takes an Intent and no callback, so nothing is reported back through the SDK's callback
     * types.
     */
    public abstract void entryShareInit(Activity activity, Intent intent);
}
