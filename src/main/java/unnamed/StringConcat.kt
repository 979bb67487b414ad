package unnamed

object StringConcat {
    fun concat(first: String, second: String) = first + second
}
