package com.game.sdk.bean.chart

/**
 * How many answers the question message messageId has.
 */
class AnswerCountBean(var messageId: String = "", var answerCount: Int = 0)
