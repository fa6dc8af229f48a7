// Stand-in for an obfuscated library name (Compose is not served): a drawing Paint, used only as a type.
package x0

interface t_2
