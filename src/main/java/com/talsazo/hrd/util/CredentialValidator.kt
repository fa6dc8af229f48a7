/*
 * Checks a username or password against the rules DataManager holds and builds the matching hint
 * text. It chains one lookahead per enabled condition onto a regex anchored at "^", and appends
 * the matching dictionary phrase to the message for each one. It returns the match result together
 * with that message.
 */
package com.talsazo.hrd.util

import com.talsazo.hrd.data.DataManager

object CredentialValidator {
    fun validate(mDataManager: DataManager, text: String?, create_account: Boolean) : Pair<Boolean, String>{
        // create_account picks the password rules when true and the username rules when false; the
        // message prefix below follows the same choice.
        val configAccount = when(create_account) {
            true -> mDataManager.configAccountConditionPassword
            false -> mDataManager.configAccountConditionUsername
        }

        var regex = """^"""
        val dict = when(create_account) {
            true -> mDataManager.getDict("your_password_must_contains")
            false -> mDataManager.getDict("your_username_must_contains")
        }
        var message = ""

        // The conditions are checked in a fixed order (lower, upper, number, symbol, length), and
        // each adds one `(?=.*?compile)` lookahead. The compile value goes into the regex as raw
        // pattern text.
        if (configAccount.condition_lower?.is_use == true) {
            regex += "(?=.*?${configAccount.condition_lower?.compile})"
            // This is the first condition checked, so it sets the message outright.
            message = """$dict ${mDataManager.getDict("password_lower")},  """
        }
        if (configAccount.condition_upper?.is_use == true) {
            regex += "(?=.*?${configAccount.condition_upper?.compile})"
            // Only the first enabled condition gets the "must contain" prefix. With lower and
            // number enabled, the message is "<dict> <lower>,  <number>, ".
            message = when(message.isEmpty()) {
                true -> """$message$dict ${mDataManager.getDict("password_upper")}, """
                false -> """${message}${mDataManager.getDict("password_upper")},  """
            }
        }
        if (configAccount.condition_number?.is_use == true) {
            regex += "(?=.*?${configAccount.condition_number?.compile})"
            message = when(message.isEmpty()) {
                true -> """$message$dict ${mDataManager.getDict("password_number")}, """
                false -> """${message}${mDataManager.getDict("password_number")},  """
            }
        }
        if (configAccount.condition_symbol?.is_use == true) {
            regex += "(?=.*?${configAccount.condition_symbol?.compile})"
            message = when(message.isEmpty()) {
                true -> """$message$dict ${mDataManager.getDict("password_symbol")}, """
                false -> """${message}${mDataManager.getDict("password_symbol")},  """
            }
        }
        if (configAccount.condition_length?.is_use == true) {
            regex += "(?=.*?${configAccount.condition_length?.compile})"
            // Takes the text between the last ".{" and the next "}". For example, a compile of
            // ".{8}" gives "8", which is placed into the length_at_least format.
            val length = configAccount.condition_length.compile.substringAfterLast(".{").substringBefore('}')
            val lengthMessage = String.format(mDataManager.getDict("length_at_least"), length)
            message = when(message.isEmpty()) {
                true -> """$message$dict $lengthMessage"""
                false -> """${message}$lengthMessage"""
            }
        }

        // A null text returns (false, "") and skips the computed message. With no conditions
        // enabled the regex is just "^", which matches any text.
        val v = regex.toRegex().find(text ?: return Pair(false, ""))?.let { true } ?: false
        return Pair(v, message)
    }
}
