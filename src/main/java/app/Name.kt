package app

/** A name, as NameFactory builds it. */
data class Name(val name: String)
