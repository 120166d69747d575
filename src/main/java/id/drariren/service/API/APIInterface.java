/*
 * Retrofit service interface for the app's backend: each method maps to a relative path resolved
 * against the Retrofit instance's base URL and returns an unexecuted Call, which the caller runs
 * with execute or enqueue. Every method yields the raw ResponseBody, so parsing is left to the
 * caller. Most endpoints are POST, yet nearly all parameters travel as URL query strings rather
 * than in a request body. The methods marked FormUrlEncoded carry their Field values (passwords,
 * images) in a form-encoded body, and Retrofit requires at least one Field on such a method.
 * Several endpoint paths are shared by more than one method with different parameter sets.
 */
package id.drariren.service.API;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Declares the endpoint contract only; Retrofit builds the implementation at runtime, so a path or
 * annotation change here changes the request sent with no other code involved.
 */
public interface APIInterface {

    //region Home
        @GET("home")
        Call<ResponseBody> home(@Query("id_user") String id_user);

        /**
         * Overload of the same home path with no id_user query. Retrofit also omits a Query whose
         * value is null, so the other overload called with null sends the same request as this
         * one.
         */
        @GET("home")
        Call<ResponseBody> home();
    //endregion

    //region Newstick
        @GET("newstick")
        Call<ResponseBody> newstick();

        /**
         * This is a POST with no body; the id goes in the URL query, for example
         * detail-newstick?id=5.
         */
        @POST("detail-newstick")
        Call<ResponseBody> newstickdetail(@Query ("id") String id);
    //endregion

    //region Login
        @FormUrlEncoded
        @POST("login")
        Call<ResponseBody> login(@Query ("username") String username, @Field ("password") String password, @Query ("regid") String regid);
    //endregion

    //region Forgot Password
        @POST("forgot-password")
        Call<ResponseBody> forgot(@Query ("email") String email);
    //endregion

    //region Detail Slider
        @POST("detail-slider")
        Call<ResponseBody> detailslider(@Query ("id") String id);
    //endregion

    //region Register
        @FormUrlEncoded
        @POST("registeruser")
        Call<ResponseBody> register(@Query ("email") String email, @Query ("full_name") String full_name, @Field ("password") String password, @Query ("username") String username
        ,@Query ("clubs") String clubs, @Query ("favorite_club_1") String favorite_club_1, @Query ("favorite_club_2") String favorite_club_2, @Query ("favorite_club_3") String favorite_club_3);
    //endregion

    //region Update Profile
        @FormUrlEncoded
        @POST("updateuser")
        Call<ResponseBody> updateprofile(@Query ("id") String id, @Field ("old_password") String old_password, @Field ("password") String password, @Query ("username") String username,
                                         @Query ("id_country") String id_country, @Query ("id_city") String id_city, @Query ("full_name") String full_name,
                                         @Query ("telephone_number") String telephone_number, @Query ("date_of_birth") String date_of_birth, @Query ("address") String address,
                                         @Query ("gender") String gender, @Query ("favorite_club_1") String favorite_club_1, @Query ("favorite_club_2") String favorite_club_2,
                                         @Query ("favorite_club_3") String favorite_club_3);
    //endregion

    //region Check Username & Email
        @POST("username-exist")
        Call<ResponseBody> checkusername(@Query ("username") String username);

        /**
         * Sends the candidate email as a query value; the body of the reply is returned unparsed
         * for the caller to read.
         */
        @POST("email-exist")
        Call<ResponseBody> checkemail(@Query ("email") String email);
    //endregion

    //region Get Countrys n Citys
        @POST("countrys")
        Call<ResponseBody> countrys();

        /**
         * Takes no parameters. It is a separate path from city below, so the two are not
         * interchangeable even though their signatures match.
         */
        @POST("citys")
        Call<ResponseBody> citys();

        /**
         * Another parameterless POST; only the path segment distinguishes it from citys.
         */
        @POST("city")
        Call<ResponseBody> city();
    //endregion

    //region Customer Care
        @FormUrlEncoded
        @POST("customercare")
        Call<ResponseBody> customercare(@Query ("user_secret") String user_secret, @Query ("time") Long time, @Query ("type") String type, @Query ("id_user") String id_user,
                                        @Query ("name") String name, @Query ("email") String email, @Query ("phone") String phone, @Query ("description") String description
                                        , @Field("image_1") String image1, @Field("image_2") String image2, @Field("image_3") String image3);
    //endregion

    //region Masukan Kode Liga
        @POST("verify-code")
        Call<ResponseBody> verify(@Query ("code") String code);
    //endregion

    //region Submit Class
        @POST("submit-class")
        Call<ResponseBody> submit(@Query ("id_user") String id_user, @Query ("id_class_pagi") String id_class_pagi, @Query ("id_class_siang") String id_class_siang);
    //endregion

    //region League
        @POST("league")
        Call<ResponseBody> league();
    //endregion

    //region Choose Club
        @POST("choose-club")
        Call<ResponseBody> club();

        /**
         * Distinct from the choose-club path above, although both methods take no arguments.
         */
        @POST("clubs")
        Call<ResponseBody> clubs();
    //endregion

    //region Room League
        @POST("gameweek")
        Call<ResponseBody> gameweek(@Query ("id_league") String id_league);
    //endregion

    //region LeaderBoard
        @POST("leader-board")
        Call<ResponseBody> leaderboard(@Query ("id_user") String id_user);
    //endregion

    //region Join Room
        @POST("join-room")
        Call<ResponseBody> joinroom(@Query ("id_user") String id_user, @Query ("code") String code);
    //endregion

    //region Create Room
        @POST("createroom")
        Call<ResponseBody> createroom(@Query ("id_user") String id_user, @Query ("room_name") String room_name);
    //endregion

    //region Detail Leaderboard
        @POST("detail-leaderboard")
        Call<ResponseBody> detailleaderboard(@Query ("id_user") String id_user, @Query ("id_league") String id_league, @Query ("id_gameweek") String id_gameweek,
                                             @Query ("id_city") String id_city, @Query ("id_country") String id_country, @Query ("type") String type, @Query ("position") String position);

        /**
         * Posts to the same detail-leaderboard path as the method above, but sends id_room instead
         * of id_city, id_country and position. The server therefore tells the two requests apart
         * only by which query keys are present.
         */
        @POST("detail-leaderboard")
        Call<ResponseBody> detailprivateleaderboard(@Query ("id_user") String id_user, @Query ("id_league") String id_league, @Query ("id_gameweek") String id_gameweek,
                                             @Query ("type") String type, @Query ("id_room") String id_room);

    //endregion

    //region Guess Score
        @POST("guessscore")
        Call<ResponseBody> guessscore(@Query ("id_user") String id_user, @Query ("id_match") String id_match, @Query ("tbs_blue_score") String tbs_blue_score, @Query ("tbs_red_score") String tbs_red_score);
        /**
         * Needs only the user id; contrast guessscore above, which also sends the match id and
         * both team scores.
         */
        @POST("guess-score-match")
        Call<ResponseBody> guess(@Query ("id_user") String id_user);
    //endregion

    //region Leave Room
        @POST("leave-room")
        Call<ResponseBody> leave(@Query ("id_user") String id_user, @Query ("id_room") String id_room);
    //endregion

    //region League Payment
        @POST("league-payment")
        Call<ResponseBody> leaguePayment(@Query ("id_user") String id_user, @Query ("id_league") String id_league);
    //endregion

    //region LiveChat
    @POST("chat-history")
    Call<ResponseBody> chathistory(@Query ("id_user") String id_user);

    /**
     * The chat text is sent as a URL query parameter, so it is URL-encoded into the request line
     * rather than carried in a body.
     */
    @POST("chat-send")
    Call<ResponseBody> chatsend(@Query ("id_room") String id_room, @Query ("id_user") String id_user, @Query ("chat") String chat);

    /**
     * Needs both the chat id and the requesting user's id as query values.
     */
    @POST("chat-detail")
    Call<ResponseBody> chatdetail(@Query ("id_chat") String id_chat, @Query ("id_user") String id_user);
    //endregion

    //region Informasi
        @POST("info")
        Call<ResponseBody> info(@Query ("type") String type);
    //endregion

    //region Notification
        @POST("change-notif")
        Call<ResponseBody> changenotif(@Query ("id_user") String id_user, @Query ("type") String type, @Query ("status") String status);
    //endregion

}
