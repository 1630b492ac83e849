/*
 * Background thread that listens for UDP datagrams on port 40101 and URL-decodes each one. A
 * message containing *#06# gets a JSON reply with the device info and Ethernet MAC, sent to the
 * sender's address on port 40102. Any other message is posted to EventBus as EventUdpData. The
 * loop runs until an exception ends it, and the socket is then closed.
 */
package cn.calnovo.karaoke.container.udp

import android.util.Log
import cn.calnovo.karaoke.container.model.event.EventUdpData
import cn.calnovo.karaoke.container.util.DeviceInfoUtil
import com.alibaba.fastjson.JSON
import org.greenrobot.eventbus.EventBus
import java.io.IOException
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.SocketException
import java.net.URLDecoder
import java.net.UnknownHostException

class UdpListener private constructor() : Thread() {
    private var socket: DatagramSocket? = null
    private var running = false
    private val karaokeKey = "!karaoke-#Vendor~"
    private val vendorKey = "!vendor-#Karaoke~"

    companion object {
        var instance: UdpListener? = null

        /**
         * 启动udp监听
         */
        fun start(){
            // A live listener whose running flag is still false is kept; in every other case a new
            // thread replaces the stored instance and is started.
            if (instance?.isAlive() == true && !instance!!.running) {
                return
            }
            instance = UdpListener()
            instance!!.running = false
            instance!!.start()
        }
    }

    private fun closeSocket(){
        if (socket!=null){
            socket!!.close()
            socket = null
        }
    }

    private fun buildDeviceInfoJson():String{
        // Device info is turned into JSON text and parsed back into a JSON object, so the extra
        // "mac" key can be added before it is serialized again.
        val info = JSON.parseObject(JSON.toJSONString(DeviceInfoUtil.instance.getDeviceInfo(), true))
        info.put("mac",DeviceInfoUtil.instance.getFormattedEthMac())
        return info.toJSONString()
    }

    private fun sendReply(address: String,msg:String) {
        var connection: DatagramSocket? = null
        try {
            val host = InetAddress.getByName(address)
            // Each reply uses a new socket on a system-chosen port, which is closed in finally;
            // send errors are printed and not rethrown.
            connection = DatagramSocket()
            val data = msg.toByteArray()
            val packet = DatagramPacket(data, data.size, host, 40102)
            connection!!.send(packet)
        } catch (e: UnknownHostException) {
            e.printStackTrace()
        } catch (e: SocketException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }finally {
            connection?.close()
        }
    }

    override fun run() {
        super.run()
        Log.d("UPD POST", "UDPProvider Started.")
        try {
            socket = DatagramSocket(40101)
            while (!running) {
                // 接收请求信息并打印
                val buf = ByteArray(4096)
                val receivePacket = DatagramPacket(buf, buf.size)
                socket!!.receive(receivePacket)
                val hostAddress = receivePacket.address.hostAddress
                val port = receivePacket.port
                val dataLength = receivePacket.length
                val data = receivePacket.data
                val msg = String(data, 0, dataLength)
                val msgDec = try {
                    // A malformed percent escape throws, and that datagram is skipped without
                    // ending the loop.
                    URLDecoder.decode(msg,"UTF-8")
                } catch (e: IllegalArgumentException) {
                    e.printStackTrace()
                    continue
                }
                Log.d("UPD POST", "UDPProvider receive form ip:"+ hostAddress +" port:" + port +" data:" + msgDec)
                if (msgDec.contains("*#06#")) {
                    //回复设备信息
                    sendReply(hostAddress,buildDeviceInfoJson())
                } else {
                    //解析数据到消息中心
                    EventBus.getDefault().post(EventUdpData(msgDec))
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }finally {
            closeSocket()
        }
        Log.d("UPD POST", "UDPProvider Finished.")
    }
}
