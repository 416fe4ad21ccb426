/*
 * Holds one package record as Gson reads it from JSON. Each field is bound to its JSON key by
 * @SerializedName, not by its Java name. Parsing fills the scalar fields, three lists of
 * PackageSubModel and one nested LastUpdateDateModel. The accessors only read or replace these
 * fields, with no checks or copies. A key missing from the JSON leaves its field at the Java
 * default, so object fields are null and int fields are 0. toString joins every field into a
 * single line.
 */
package com.ralvavik.network.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PackageOwnModel {
    /**
     * Stored as a long, so ids beyond the int range parse without overflow.
     */
    @SerializedName("id")
    private long id;
    @SerializedName("name")
    private String name;
    @SerializedName("instructor")
    private String instructor;
    /**
     * Both prices arrive and stay as strings, so any arithmetic or comparison needs the caller to
     * parse them first; a value that is not a number is kept as it came.
     */
    @SerializedName("current_price")
    private String current_price;
    @SerializedName("previous_price")
    private String previous_price;
    /**
     * trending, access and certification are plain ints copied from the JSON; nothing here limits
     * them to a fixed set of values.
     */
    @SerializedName("trending")
    private int trending;
    @SerializedName("number_of_students")
    private int number_of_students;
    /**
     * rate is an int, so a fractional JSON number such as 4.5 makes Gson's int reading fail the
     * parse rather than round it to 4.
     */
    @SerializedName("rate")
    private int rate;
    @SerializedName("number_of_practical_tests")
    private int number_of_practical_tests;
    @SerializedName("number_of_lectures")
    private int number_of_lectures;
    @SerializedName("language")
    private String language;
    @SerializedName("access")
    private int access;
    /**
     * duration is kept as raw text and never parsed here.
     */
    @SerializedName("duration")
    private String duration;
    @SerializedName("certification")
    private int certification;
    /**
     * The three image fields hold whatever strings the JSON carries, each null when its key is
     * absent.
     */
    @SerializedName("img_large")
    private String img_large;
    @SerializedName("img_small")
    private String img_small;
    @SerializedName("img_medium")
    private String img_medium;
    /**
     * what_you_learn, requirement and who_course_for are free text stored unchanged.
     */
    @SerializedName("what_you_learn")
    private String what_you_learn;
    @SerializedName("requirement")
    private String requirement;
    @SerializedName("who_course_for")
    private String who_course_for;
    /**
     * This single field backs both the created_at and the updated_at accessor pairs.
     */
    @SerializedName("created_at")
    private LastUpdateDateModel created_at;
    @SerializedName("description")
    private String description;
    /**
     * chapters, process_groups and exams all use PackageSubModel elements, and each stays null,
     * not an empty list, when its key is absent.
     */
    @SerializedName("chapters")
    private ArrayList<PackageSubModel> chapters;
    @SerializedName("process_groups")
    private ArrayList<PackageSubModel> process_groups;
    @SerializedName("exams")
    private ArrayList<PackageSubModel> exams;
    @SerializedName("content_type")
    private String content_type;
    @SerializedName("course")
    private String course;
    @SerializedName("buyer_link")
    private String buyer_link;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getInstructor() {
        return instructor;
    }

    public void setInstructor(String instructor) {
        this.instructor = instructor;
    }

    public String getCurrent_price() {
        return current_price;
    }

    public void setCurrent_price(String current_price) {
        this.current_price = current_price;
    }

    public String getPrevious_price() {
        return previous_price;
    }

    public void setPrevious_price(String previous_price) {
        this.previous_price = previous_price;
    }

    public int getTrending() {
        return trending;
    }

    public void setTrending(int trending) {
        this.trending = trending;
    }

    public int getNumber_of_students() {
        return number_of_students;
    }

    public void setNumber_of_students(int number_of_students) {
        this.number_of_students = number_of_students;
    }

    public int getRate() {
        return rate;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }

    public int getNumber_of_practical_tests() {
        return number_of_practical_tests;
    }

    public void setNumber_of_practical_tests(int number_of_practical_tests) {
        this.number_of_practical_tests = number_of_practical_tests;
    }

    public int getNumber_of_lectures() {
        return number_of_lectures;
    }

    public void setNumber_of_lectures(int number_of_lectures) {
        this.number_of_lectures = number_of_lectures;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public int getAccess() {
        return access;
    }

    public void setAccess(int access) {
        this.access = access;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public int getCertification() {
        return certification;
    }

    public void setCertification(int certification) {
        this.certification = certification;
    }

    public String getImg_large() {
        return img_large;
    }

    public void setImg_large(String img_large) {
        this.img_large = img_large;
    }

    public String getImg_small() {
        return img_small;
    }

    public void setImg_small(String img_small) {
        this.img_small = img_small;
    }

    public String getImg_medium() {
        return img_medium;
    }

    public void setImg_medium(String img_medium) {
        this.img_medium = img_medium;
    }

    public String getWhat_you_learn() {
        return what_you_learn;
    }

    public void setWhat_you_learn(String what_you_learn) {
        this.what_you_learn = what_you_learn;
    }

    public String getRequirement() {
        return requirement;
    }

    public void setRequirement(String requirement) {
        this.requirement = requirement;
    }

    public String getWho_course_for() {
        return who_course_for;
    }

    public void setWho_course_for(String who_course_for) {
        this.who_course_for = who_course_for;
    }

    public LastUpdateDateModel getCreated_at() {
        return created_at;
    }

    public void setCreated_at(LastUpdateDateModel created_at) {
        this.created_at = created_at;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Returns the stored list itself, so a caller that edits it changes this model's contents.
     */
    public ArrayList<PackageSubModel> getChapters() {
        return chapters;
    }

    public void setChapters(ArrayList<PackageSubModel> chapters) {
        this.chapters = chapters;
    }

    public ArrayList<PackageSubModel> getProcess_groups() {
        return process_groups;
    }

    public void setProcess_groups(ArrayList<PackageSubModel> process_groups) {
        this.process_groups = process_groups;
    }

    public String getContent_type() {
        return content_type;
    }

    public void setContent_type(String content_type) {
        this.content_type = content_type;
    }

    public String getCourse() {
        return course;
    }

    public void setCourse(String course) {
        this.course = course;
    }

    public String getBuyer_link() {
        return buyer_link;
    }

    public void setBuyer_link(String buyer_link) {
        this.buyer_link = buyer_link;
    }

    /**
     * Reads created_at, so this getter and getCreated_at always return the same object.
     */
    public LastUpdateDateModel getUpdated_at() {
        return created_at;
    }

    /**
     * Writes created_at, so calling it replaces the value that getCreated_at returns.
     */
    public void setUpdated_at(LastUpdateDateModel created_at) {
        this.created_at = created_at;
    }

    public ArrayList<PackageSubModel> getExams() {
        return exams;
    }

    public void setExams(ArrayList<PackageSubModel> exams) {
        this.exams = exams;
    }

    @Override
    public String toString() {
        // The nested lists and created_at are printed through their own toString, and any null
        // field prints as null.
        return "PackageOwnModel{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", instructor='" + instructor + '\'' +
                ", current_price='" + current_price + '\'' +
                ", previous_price='" + previous_price + '\'' +
                ", trending=" + trending +
                ", number_of_students=" + number_of_students +
                ", rate=" + rate +
                ", number_of_practical_tests=" + number_of_practical_tests +
                ", number_of_lectures=" + number_of_lectures +
                ", language='" + language + '\'' +
                ", access=" + access +
                ", duration='" + duration + '\'' +
                ", certification=" + certification +
                ", img_large='" + img_large + '\'' +
                ", img_small='" + img_small + '\'' +
                ", img_medium='" + img_medium + '\'' +
                ", description='" + description + '\'' +
                ", what_you_learn='" + what_you_learn + '\'' +
                ", requirement='" + requirement + '\'' +
                ", who_course_for='" + who_course_for + '\'' +
                ", chapters=" + chapters +
                ", process_groups=" + process_groups +
                ", exams=" + exams +
                ", content_type='" + content_type + '\'' +
                ", course='" + course + '\'' +
                ", buyer_link='" + buyer_link + '\'' +
                ", created_at=" + created_at +
                '}';
    }
}
