// Stand-in for the account-book sync server: keeps posted table rows in memory and serves them back.
package com.lanlevia.youji.business_common.http

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder

class SyncServer {
    private class Row(val json: JsonObject, val storedAt: Long)

    private var server: HttpServer? = null

    // Rows per table keyed by id; the client sends no user, so every stored row is answered.
    private val tables = mapOf(
        BOOK to LinkedHashMap<String, Row>(),
        CLASSIFY to LinkedHashMap(),
        REGISTER to LinkedHashMap()
    )

    val port: Int
        get() = server?.address?.port ?: -1

    fun start(port: Int): Int {
        val http = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
        http.createContext("/") { exchange ->
            try {
                handle(exchange)
            } finally {
                exchange.close()
            }
        }
        http.start()
        server = http
        return this.port
    }

    fun stop() {
        server?.stop(0)
        server = null
    }

    private fun handle(exchange: HttpExchange) {
        val params = parseForm(exchange.requestURI.rawQuery) +
                parseForm(exchange.requestBody.readBytes().toString(Charsets.UTF_8))
        val path = exchange.requestURI.path
        val time = params["time"]?.toLongOrNull() ?: 0L
        val answer = when {
            path.endsWith("accountBook/syncBook") -> sync(BOOK, params["data"])
            path.endsWith("accountBook/syncBookType") -> sync(CLASSIFY, params["data"])
            path.endsWith("accountBook/syncRegister") -> sync(REGISTER, params["data"])
            path.endsWith("accountBook/getBook") -> changed(BOOK, "books", time)
            path.endsWith("accountBook/getBookType") -> changed(CLASSIFY, "books", time)
            path.endsWith("accountBook/getRegister") -> changed(REGISTER, "registers", time)
            path.endsWith("account/login") -> accountBooks()
            else -> null
        }
        val bytes = (answer?.toString() ?: "").toByteArray(Charsets.UTF_8)
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(if (answer == null) 404 else 200, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) exchange.responseBody.write(bytes)
    }

    private fun parseForm(text: String?): Map<String, String> {
        if (text.isNullOrEmpty()) return emptyMap()
        return text.split('&').filter { it.isNotEmpty() }.associate {
            val key = it.substringBefore('=')
            val value = it.substringAfter('=', "")
            URLDecoder.decode(key, "UTF-8") to URLDecoder.decode(value, "UTF-8")
        }
    }

    private fun sync(table: String, data: String?): JsonObject {
        val answer = JsonObject()
        val rows = try {
            JsonParser().parse(data ?: "").asJsonArray
        } catch (e: Exception) {
            answer.addProperty("result", false)
            answer.addProperty("msg", "data is not a JSON array: ${e.message}")
            return answer
        }
        val now = System.currentTimeMillis()
        synchronized(tables) {
            rows.forEach {
                val row = it.asJsonObject
                val id = row.get("id")?.asString ?: return@forEach
                tables.getValue(table)[id] = Row(row, now)
            }
        }
        answer.addProperty("result", true)
        answer.addProperty("msg", "${rows.size()} rows stored")
        return answer
    }

    private fun changed(table: String, listName: String, time: Long): JsonObject {
        val list = JsonArray()
        var maxEdit = time
        synchronized(tables) {
            tables.getValue(table).values.forEach {
                val editTime = it.json.get("editTime")?.asLong ?: 0L
                if (editTime > time) {
                    list.add(toResponse(table, it))
                    maxEdit = maxOf(maxEdit, editTime)
                }
            }
        }
        val answer = JsonObject()
        answer.addProperty("result", true)
        answer.addProperty("time", maxEdit)
        answer.add(listName, list)
        return answer
    }

    /** Renames uploaded table fields to the names the response classes read. */
    private fun toResponse(table: String, row: Row): JsonObject {
        val out = row.json.deepCopy()
        out.remove("uploadTime")
        out.addProperty("syncTime", row.storedAt)
        when (table) {
            BOOK -> out.add("createId", out.get("id"))
            REGISTER -> {
                out.remove("registerMoney_secret")?.let { out.add("registerMoneySecret", it) }
                out.remove("registerMoneySub_secret")?.let { out.add("subRegisterMoneySecret", it) }
            }
        }
        return out
    }

    /** account/login: the live books stored so far; the phone number and password are not checked. */
    private fun accountBooks(): JsonObject {
        val books = JsonArray()
        synchronized(tables) {
            tables.getValue(BOOK).values.filter { it.json.get("del")?.asBoolean != true }
                .forEach { books.add(toResponse(BOOK, it)) }
        }
        val answer = JsonObject()
        answer.addProperty("result", books.size() > 0)
        answer.addProperty("msg", books.toString())
        return answer
    }

    private companion object {
        const val BOOK = "book"
        const val CLASSIFY = "classify"
        const val REGISTER = "register"
    }
}
