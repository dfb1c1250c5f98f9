package com.meituan.longcat.android.conversation.aicreate;

/**
 * The AI-create panel's current choices, shared by the input panel, the MRN pickers' publish
 * callback and the conversation presenter: play mode (id, title, prompt), ratio, the card titles
 * shown for it, and whether an image is being edited.
 */
public final class AICreateHelper {

    private static final AICreateHelper INSTANCE = new AICreateHelper();

    public String id = "";
    public String playingId = "";
    public String title = "";
    public String prompt = "";
    public String playMode = "";
    public String ratio = "";
    public String cardTitle = "";
    public String moreCardTitle = "";
    public boolean imageEnabled = true;
    public boolean canSend;
    public boolean isEditImage;

    private AICreateHelper() {
    }

    public static AICreateHelper getInstance() {
        return INSTANCE;
    }
}
