package com.evtenor.sticker.listener
