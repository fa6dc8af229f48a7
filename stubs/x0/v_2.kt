// Stand-in for an obfuscated library name (Compose is not served): a drawing Path, used only as a type.
package x0

interface v_2
