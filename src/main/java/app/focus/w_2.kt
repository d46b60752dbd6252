/*
 * Interface with one method, d, which returns a Boolean result.
 */
package app.focus

interface w_2 {

  fun d(): Boolean
}
