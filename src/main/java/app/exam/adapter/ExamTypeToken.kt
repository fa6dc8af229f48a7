/*
 * Supplies Gson with the generic type for deserializing an Exam.
 */
package app.exam.adapter

import com.talsazo.hrd.data.model.response.success.exam.Exam
import com.google.gson.reflect.TypeToken

class ExamTypeToken : TypeToken<Exam>()
