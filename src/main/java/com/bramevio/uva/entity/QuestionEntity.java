package com.bramevio.uva.entity;

/**
 * One row of QuestionBank, or of the chapter list (_id, description, totalCount). The public
 * fields are filled by column name. studentAnswer is no column: it holds the pick made on this
 * screen, and stays empty until the question is answered.
 */
public class QuestionEntity {
    /**
     * Every field holds text as read from the row. type and the flags compare as strings, e.g.
     * type "1" for the questions the exam draws.
     */
    public String id;
    public String question;
    public String answer;
    public String opt1;
    public String opt2;
    public String opt3;
    public String opt4;
    public String type;
    public String difficult;
    public String classId;
    /**
     * "1" after a wrong exam answer. A right answer leaves it at "0".
     */
    public String inWrongFlag;
    public String collectedFlag;
    public String excludeFlag;
    /**
     * Identifies a chapter. ChapterExercisesActivity passes it on as QuestionClassId.
     */
    public String _id;
    public String description;
    public String totalCount;
    public String studentAnswer = "";

    public String getId() {
        return id;
    }

    public String getQuestion() {
        return question;
    }

    public String getAnswer() {
        return answer;
    }

    public String getOpt1() {
        return opt1;
    }

    public String getOpt2() {
        return opt2;
    }

    public String getOpt3() {
        return opt3;
    }

    public String getOpt4() {
        return opt4;
    }

    public String getType() {
        return type;
    }

    public String getDifficult() {
        return difficult;
    }

    public String getCollectedFlag() {
        return collectedFlag;
    }

    public void setCollectedFlag(String collectedFlag) {
        this.collectedFlag = collectedFlag;
    }

    public String getExcludeFlag() {
        return excludeFlag;
    }

    public void setExcludeFlag(String excludeFlag) {
        this.excludeFlag = excludeFlag;
    }

    public String get_id() {
        return _id;
    }

    public String getDescription() {
        return description;
    }

    public String getTotalCount() {
        return totalCount;
    }

    public String getStudentAnswer() {
        return studentAnswer;
    }

    public void setStudentAnswer(String studentAnswer) {
        this.studentAnswer = studentAnswer;
    }
}
