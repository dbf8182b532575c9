/*
 * Declares an empty class in the request data package, with no fields or methods.
 */
package com.lanlevia.youji.accountbook.data.request

class SyncBookTable {
}
