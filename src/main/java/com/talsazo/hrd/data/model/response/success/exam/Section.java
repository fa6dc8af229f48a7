package com.talsazo.hrd.data.model.response.success.exam;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.talsazo.hrd.data.model.response.base.BaseContentPeriod;
import com.talsazo.hrd.data.model.response.base.BaseContentType;

import java.util.List;

/**
 * One section of an exam with its questions, as the exam testing endpoints return it. Written in
 * Java with public fields and getters because callers read both {@code question.id} and
 * {@code question.getId()}. It goes into bundles as its JSON text.
 */
public class Section implements Parcelable {
    public int id;
    public String name;
    public String desc;
    public String exam_name;
    public int number;
    public Float pass_score;
    public Integer count_question;
    public Float duration;
    public BaseContentPeriod content_period_timer;
    public Step next;
    public Step previous;
    public List<Question> question_list;

    public int getId() { return id; }
    public String getName() { return name; }
    public List<Question> getQuestion_list() { return question_list; }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) { dest.writeString(new Gson().toJson(this)); }

    public static final Creator<Section> CREATOR = new Creator<Section>() {
        @Override
        public Section createFromParcel(Parcel in) { return new Gson().fromJson(in.readString(), Section.class); }

        @Override
        public Section[] newArray(int size) { return new Section[size]; }
    };

    /** The section before or after this one; section_id -1 when there is none. */
    public static class Step {
        public Integer section_id;
    }

    public static class Question implements Parcelable {
        public int id;
        public int number;
        public Integer type;
        public String desc;
        public Object answer;
        public List<Object> answer_list;
        public Object choice_list;
        public List<Material> material_list;
        public Hint hint;
        public Hint desc_answer;
        public Boolean is_correct;
        public Boolean is_regrade;
        public boolean is_change;

        public int getId() { return id; }
        public Object getAnswer() { return answer; }
        public Object getChoice_list() { return choice_list; }
        public boolean is_change() { return is_change; }
        public void set_change(boolean change) { is_change = change; }
        public Boolean is_correct() { return is_correct; }

        @Override
        public int describeContents() { return 0; }

        @Override
        public void writeToParcel(Parcel dest, int flags) { dest.writeString(new Gson().toJson(this)); }

        public static final Creator<Question> CREATOR = new Creator<Question>() {
            @Override
            public Question createFromParcel(Parcel in) { return new Gson().fromJson(in.readString(), Question.class); }

            @Override
            public Question[] newArray(int size) { return new Question[size]; }
        };

        /** A hint or answer explanation: its text, or a material shown with it. */
        public static class Hint {
            public String type;
            public String text;
            public Material material;
        }

        /** A file, image or slot attached to a question, choice or hint. */
        public static class Material {
            public Integer id;
            public Integer slot_id;
            public String name;
            public String code;
            public String url;
            public String image;
            public BaseContentType content_type;

            public Integer getSlot_id() { return slot_id; }
            public String getName() { return name; }
            public String getUrl() { return url; }
            public BaseContentType getContent_type() { return content_type; }
        }

        public static class Choice {
            public Integer id;
            public String type;
            public String desc;
            public Material material;
            public Boolean is_answer;

            public Integer getId() { return id; }
            public String getType() { return type; }
            public String getDesc() { return desc; }
            public Material getMaterial() { return material; }
            public Boolean is_answer() { return is_answer; }
        }

        /** Matching questions: the left-hand group and the answers to pair with it. */
        public static class ChoiceGroup {
            public List<Choice> question_group;
            public List<Choice> answer_group;
        }
    }
}
