/*
 * Extension of QUESTION messages; its text is what ChatMessage.getTranslateSource returns.
 */
package com.cloud.im.model.newmsg;

import java.util.List;

/**
 * 问答消息
 */
public class QuestionExtension extends ExtensionData {
    public String text;
    public boolean isAnswered;
    public String questionId;
    public List<AnswerItem> answerList;
}
