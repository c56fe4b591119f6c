package com.zenmevel.socket.utils
