package com.talsazo.hrd.data.model.response.success.exam;

import com.google.gson.annotations.SerializedName;

/**
 * The learner's score in one exam section: the full score, the score reached, the score before a
 * regrade and the pass status. Written in Java because callers read {@code section.is_regrade()}
 * as a method beside the fields.
 */
public class ProgressSectionList {
    public Integer status;
    public Float old_score;
    @SerializedName("full_score")
    public Float fullScore;
    @SerializedName("user_score")
    public Float userScore;
    private Boolean is_regrade;

    public Boolean is_regrade() { return is_regrade; }
}
