package descriptionanswer

/** A reviewed written answer shows as a reviewed number answer does: one holder for both. */
typealias ExamDescriptionAnswerHolder = numberanswer.ExamNumberAnswerHolder
