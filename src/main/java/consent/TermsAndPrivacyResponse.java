package consent;

import com.google.gson.annotations.SerializedName;

/**
 * Which consent documents are published: any at all, the privacy notice, the terms and
 * conditions.
 */
public class TermsAndPrivacyResponse {

    @SerializedName("is_published")
    private boolean isPublished;
    @SerializedName("is_privacy_notice")
    private boolean isPrivacyNotice;
    @SerializedName("is_terms_condition")
    private boolean isTermsCondition;

    public boolean isPublished() { return isPublished; }
    public boolean hasPrivacyNotice() { return isPrivacyNotice; }
    public boolean hasTermsCondition() { return isTermsCondition; }
}
