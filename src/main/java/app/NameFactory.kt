/*
 * Both functions pass the given string unchanged as Name's name argument.
 */
package app

object NameFactory {
    fun fromName(name: String): Name = Name(name =  name)
    fun fromNameAgain(name: String): Name = Name(name =  name)
}
